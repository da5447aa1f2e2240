// Stand-in for the unserved Luban image compression library: only the members this app calls.
package top.zibin.luban;

public interface CompressionPredicate {
    /** True when the image at path should be compressed. */
    boolean apply(String path);
}
