// Stand-in for the unserved ZBar scanner library (cn.bertsir.zbar): only the members this app calls.
package cn.bertsir.zbar;

/** Scan results. */
public class Qr {

    public static class ScanResult {
        private final String content;
        private final int type;

        public ScanResult(String content, int type) {
            this.content = content;
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }
}
