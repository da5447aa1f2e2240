/*
 * Represents one user account with name, password, group and status. It converts them to and from
 * a 120-byte binary record with text slots of 40, 40, 32 and 8 bytes, and to and from an XML
 * Account element carrying the same four values as attributes. The inner UserAccountConverter does
 * the XML mapping. fromXML and both toXMLString methods register it on mXStream and alias the root
 * element to List, so a UserConfig document is read as a List whose Account children the converter
 * builds.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class NetSDK_UserAccount extends AbstractDataSerialBase {

	public static final int SIZE = 120;
	private String userName;//40字节
	private String password;//40字节
	private String group;//32字节
	private String status;//8字节
	
	/**
	 * No child nodes are written or read; all four values travel as attributes of the element, and
	 * an attribute missing on input leaves that field null.
	 */
	class UserAccountConverter implements Converter{
		@Override
		public boolean canConvert(Class clazz) {
			return clazz.equals(NetSDK_UserAccount.class);
		}

		@Override
		public void marshal(Object val, HierarchicalStreamWriter writer, MarshallingContext context) {
			NetSDK_UserAccount varInfo = (NetSDK_UserAccount)val;
			writer.addAttribute("Username", varInfo.getUserName());
			writer.addAttribute("Password", varInfo.getPassword());
			writer.addAttribute("Group", varInfo.getGroup());
			writer.addAttribute("Status", varInfo.getStatus());
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			NetSDK_UserAccount account = new NetSDK_UserAccount();
			account.setUserName(reader.getAttribute("Username"));
			account.setPassword(reader.getAttribute("Password"));
			account.setGroup(reader.getAttribute("Group"));
			account.setStatus(reader.getAttribute("Status"));
			return account;
		}
		
	}
	
	@Override
	public Object byteBufferToObject(ByteBuffer bb) {
		// Every slot is read at its full fixed length so the next field starts at the right
		// offset, e.g. 40 + 40 + 32 + 8 = 120 bytes in total. trim() then drops trailing padding,
		// so 40 bytes holding "admin" followed by zero bytes become "admin". Bytes are decoded
		// with the platform default charset.
		byte[] bt = new byte[40];
		bb.get(bt);
		userName = new String(bt).trim();
		
		bt = new byte[40];
		bb.get(bt);
		password = new String(bt).trim();
		
		bt = new byte[32];
		bb.get(bt);
		group = new String(bt).trim();
		
		bt = new byte[8];
		bb.get(bt);
		status = new String(bt).trim();
		return this;
	}

	
	@Override
	public ByteBuffer objectToByteBuffer(ByteOrder bOrder) {
		ByteBuffer bb = ByteBuffer.allocate(SIZE);
		bb.order(bOrder);
		
		// Slot lengths match byteBufferToObject and add up to SIZE. All four fields must be
		// non-null here, because getBytes is called on each one.
		bb.put(getBufByLen(userName.getBytes(), 40));
		bb.put(getBufByLen(password.getBytes(), 40));
		bb.put(getBufByLen(group.getBytes(), 32));
		bb.put(getBufByLen(status.getBytes(), 8));
		
		bb.rewind();
		return bb;
	}
	
	public static Object createObjectByByteBuffer(ByteBuffer bb) {
		return new NetSDK_UserAccount().byteBufferToObject(bb);
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("{NetSDK_UserAccount:[");
		buffer.append("userName=").append(userName)
		.append(",password=").append(password)
		.append(",group=").append(group)
		.append(",status=").append(status)
		.append("]}");
		return buffer.toString();
	}
	
	@Override
	public Object fromXML(byte[] xml) {
		// Returns null without parsing when no XStream instance is set or the input is null.
		if(mXStream == null || xml == null) {
			return null;
		}
		String xmlStr = new String(xml, mDefaultCharset);
		// Double underscores are reduced to one before parsing, and the toXMLString methods do the
		// same to their output. This applies to the whole text, so any "__" inside an attribute
		// value is also shortened.
		xmlStr = xmlStr.replaceAll("__", "_");
		mXStream.registerConverter(new UserAccountConverter());
		mXStream.alias("UserConfig", List.class);
		mXStream.alias("Account", NetSDK_UserAccount.class);			
		return mXStream.fromXML(xmlStr);
	}
	
	@Override
	public String toXMLString() {
		if(mXStream == null) {
			return null;
		}
		
		mXStream.registerConverter(new UserAccountConverter());

		mXStream.alias("UserConfig", List.class);
		mXStream.alias("Account", NetSDK_UserAccount.class);
		String str = mXStream.toXML(this);
			
		if(str != null) {
			str = str.replaceAll("__", "_");
			// The header is prepended only when mIsAddHead is set and haveHead(str) is false.
			if(mIsAddHead && !haveHead(str)) {
				str = mDefaultHead + str;
			}
		}
		
		return str;
	}

    @Override
    public String toXMLString(List<AbstractDataSerialBase> list,String node) {
        if(mXStream == null) {
            return null;
        }
        mXStream.registerConverter(new UserAccountConverter());

        mXStream.alias(node, List.class);
        mXStream.alias("Account", NetSDK_UserAccount.class);
        String str = mXStream.toXML(list);

        if(str != null) {
            str = str.replaceAll("__", "_");
            if(mIsAddHead && !haveHead(str)) {
                str = mDefaultHead + str;
            }
        }

        return str;
    }
	

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    @Override
	public int sizeOf() {
		return SIZE;
	}

}
