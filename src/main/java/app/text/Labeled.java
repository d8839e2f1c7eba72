package app.text;

/**
 * 带标签的对象
 */
public interface Labeled {
    /**
     * 获取标签
     *
     * @return 标签
     */
    String getLabel();
}
