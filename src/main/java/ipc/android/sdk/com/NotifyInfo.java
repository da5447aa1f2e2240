/*
 * Holds a fixed-size binary notification record and converts it between a ByteBuffer and fields: a
 * 32-byte device id, a 4-byte int result and a 1440-byte info block. byteBufferToObject reads them
 * in that order from the buffer's current position, and objectToByteBuffer writes them back in the
 * same order into a SIZE-byte buffer with the requested byte order; sizeOf reports SIZE.
 */
package ipc.android.sdk.com;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NotifyInfo extends AbstractDataSerialBase {

	// 类属性
	byte [] szDevId ;	          //设备ID
	int     nResult;		          //结果类型
    byte [] szInfo;		          //详细信息（根据上面类型不同而不同）

	// 数据包总长
    public static final  int SIZE         = 1480;

  // 字节数组解释为对象
    @Override
    public Object byteBufferToObject(ByteBuffer buffer) {
		// 类属性值
    	this.szDevId = new byte[32] ;
    	// Reads in the buffer's own byte order, so the caller must set it to match the sender
    	// first; at least 1476 bytes must remain, or get throws BufferUnderflowException.
    	buffer.get(this.szDevId) ;

    	this.nResult=buffer.getInt();

    	this.szInfo = new byte[1440];
    	buffer.get(this.szInfo);

    	return this;
    }
  // 对象封装为字节数组
    @Override
    public ByteBuffer objectToByteBuffer(ByteOrder nOrder) {
    	// 32 + 4 + 1440 = 1476 bytes are written, so the last 4 of the 1480 stay zero; the rewind
    	// then sets position 0 for the reader.
    	ByteBuffer buffer = ByteBuffer.allocate(SIZE) ;
    	buffer.order(nOrder);
    	buffer.put(getBufByLen(this.szDevId,32)) ;

	    buffer.putInt(this.nResult);

    	buffer.put(getBufByLen(this.szInfo,1440));

    	((Buffer) buffer).rewind() ;
        return buffer;
    }
    
    public NotifyInfo() {	    	
    }

    
    /**
     * Static factory that fills a new instance from the buffer's current position.
     */
    public static Object createObjectByByteBuffer(ByteBuffer buffer) {
    	return (new NotifyInfo()).byteBufferToObject(buffer);
    }

    // 描述数据包所包含的属性值
    @Override
    public String toString() {
    	StringBuffer strBuf = new StringBuffer("{NotifyInfo:[szDevId=");

    	// Bytes decode with the platform charset, and trim drops leading and trailing characters
    	// at or below space, which includes zero padding.
    	strBuf.append((new String(szDevId)).trim()).append(".,nResult=").append(nResult)
		     .append(",szInfo=").append((new String(szInfo)).trim());

    	strBuf.append("]}");

        return strBuf.toString() ;
    }


	public NotifyInfo(byte[] szDevId, int nResult, byte[] szInfo) {
		super();
		this.szDevId = szDevId;
		this.nResult = nResult;
		this.szInfo = szInfo;
	}


	/**
	 * @return the szDevId
	 */
	public byte[] getSzDevId() {
		return szDevId;
	}


	/**
	 * @param szDevId the szDevId to set
	 */
	public void setSzDevId(byte[] szDevId) {
		this.szDevId = szDevId;
	}


	/**
	 * @return the nResult
	 */
	public int getnResult() {
		return nResult;
	}


	/**
	 * @param nResult the nResult to set
	 */
	public void setnResult(int nResult) {
		this.nResult = nResult;
	}


	/**
	 * @return the szInfo
	 */
	public byte[] getSzInfo() {
		return szInfo;
	}


	/**
	 * @param szInfo the szInfo to set
	 */
	public void setSzInfo(byte[] szInfo) {
		this.szInfo = szInfo;
	}



	public String getNotifyStr()
	{
		// Same decoding as toString: platform charset, then trim removes zero padding and
		// surrounding whitespace.
		return (new String(this.szInfo)).trim() ;
	}

	@Override
	public int sizeOf() {
		return SIZE;
	}
}
