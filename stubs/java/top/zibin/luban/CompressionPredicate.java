/*
 * Stand-in for Luban's CompressionPredicate (top.zibin.luban), written for this project: decides
 * per source path whether it is compressed (true) or passed through unchanged (false).
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
