/*
 * Holds a user list as a count and an array of accounts, and converts it to and from a UserConfig
 * XML element with one Account child per account. fromXML and toXMLString register the inner
 * UserConfigConverter and alias UserConfig to this class on mXStream before use, so the converter
 * alone decides the element layout. unmarshal sets count and the array from the same list, so they
 * agree. toString walks the first count entries, so count must never exceed the array length.
 */
package ipc.android.sdk.com;

import android.util.Log;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_UserConfig extends AbstractDataSerialBase{
	private int count;
	private NetSDK_UserAccount[] accounts;

	class UserConfigConverter implements Converter{
		@Override
		public boolean canConvert(Class clazz) {
			return clazz.equals(NetSDK_UserConfig.class);
		}

		@Override
		public void marshal(Object val, HierarchicalStreamWriter writer, MarshallingContext context) {
			NetSDK_UserConfig config = (NetSDK_UserConfig)val;
			// Writes one Account child per entry, with Username, Password, Group and Status as its
			// attributes and no text content.
			for(int i=0; i<count; i++) {
				writer.startNode("Account");
				writer.addAttribute("Username", config.getAccounts()[i].getUserName());
				writer.addAttribute("Password", config.getAccounts()[i].getPassword());
				writer.addAttribute("Group", config.getAccounts()[i].getGroup());
				writer.addAttribute("Status", config.getAccounts()[i].getStatus());
				writer.endNode();
			}
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			// Any root element other than UserConfig yields null instead of an exception.
			if(!reader.getNodeName().equals("UserConfig")) {
				return null;
			}
			Log.d("xml", "unmarshal start");
			NetSDK_UserConfig accounts = new NetSDK_UserConfig();
			List<NetSDK_UserAccount> vars = new ArrayList<NetSDK_UserAccount> ();			
			
			// Every child is entered with moveDown and left with moveUp, whether or not it is an
			// Account. This keeps the reader in step while unknown children are logged and
			// skipped. An Account missing an attribute gets null for that field.
			while(reader.hasMoreChildren()) {
				reader.moveDown();
				if(reader.getNodeName().equals("Account")) {
					NetSDK_UserAccount account = new NetSDK_UserAccount();
					account.setUserName(reader.getAttribute("Username"));
					account.setPassword(reader.getAttribute("Password"));
					account.setGroup(reader.getAttribute("Group"));
					account.setStatus(reader.getAttribute("Status"));
					vars.add(account);
				}else{
					Log.w("XML", "unknown node name :"+reader.getNodeName());
				}
				reader.moveUp();
			}
			
			// Copies the list into an array. For example, two Account children give count 2 and an
			// array of length 2, and no children give count 0 and an empty array.
			NetSDK_UserAccount[] alias = new NetSDK_UserAccount[vars.size()];
			for(int i=0; i<vars.size(); i++) {
				alias[i] = vars.get(i);
			}
			
			accounts.setCount(vars.size());
			accounts.setAccounts(alias);
			
			return accounts;
		}
	}
	
	public Object fromXML(String xml) {
		// Returns null without parsing when no XStream instance is set or the input is null.
		if(mXStream == null || xml == null) {
			return null;
		}			
		mXStream.registerConverter(new UserConfigConverter());
		mXStream.alias("UserConfig", NetSDK_UserConfig.class);
			
		return mXStream.fromXML(xml);
	}
	
	@Override
	public String toXMLString() {
		if(mXStream == null) {
			return null;
		}			
		mXStream.registerConverter(new UserConfigConverter());
		mXStream.alias("UserConfig", NetSDK_UserConfig.class);
		String str = mXStream.toXML(this);
		// Unlike NetSDK_UserAccount, no double-underscore replacement is applied to this output.
		if(str != null && mIsAddHead && !haveHead(str)) {
			str = mDefaultHead + str;
		}
		return str;
	}

		
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("{NetSDK_UserConfig:[");
		buffer.append("count=").append(count)
		.append(",");
		for(int i=0; i<count; i++) {
			// Throws if accounts is null or shorter than count while count is positive.
			buffer.append(accounts[i].toString());
		}
		buffer.append("]}");
		return buffer.toString();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public NetSDK_UserAccount[] getAccounts() {
		return accounts;
	}

	public void setAccounts(NetSDK_UserAccount[] accounts) {
		this.accounts = accounts;
	}
}
