package dradetec;

/**
 * yuv 帮助类
 */
public final class YuvUtils {
    /**
     * 平面 YUV420 转换为交错的 VU 排列
     * src |- Y - Y - Y - Y - ... - U(w*h/4) - V(w*h/4) -|
     * u = w * h;
     * v = u + w * h / 4
     * dst |- Y - Y - Y - Y - ... - V - U - V - U - ... -|
     */
    public static byte[] nv21ToNv12(byte[] nv21_data, int width, int height) {
        byte[] nv12_data = new byte[nv21_data.length];
        // 拷贝 Y
        int y_size = width * height;
        System.arraycopy(nv21_data, 0, nv12_data, 0, y_size);
        // U、V 平面交错写入为 VU
        int u_start = y_size;
        int v_start = y_size + (y_size / 4);
        // The U plane is read before the V plane, and V goes to even offsets after Y, U to odd
        // ones. For a 4x2 frame, Y is bytes 0-7, U is bytes 8-9 and V is bytes 10-11.
        for (int i = y_size, u = u_start, v = v_start; u < v_start; i += 2, u++, v++) {
            nv12_data[i] = nv21_data[v];
            nv12_data[i + 1] = nv21_data[u];
        }
        return nv12_data;
    }
}
