package datasource;

/**
 * 回调接口 提供成功及失败处理方法
 * @param <T> 成功时返回的T类型结果
 */
public interface MeshConfigCallback<T> {

    /**
     * 成功
     *
     * @param t T类型结果数据
     */
    void onSuccess(T t);

    /**
     * Failure path: gets a code and a readable message, both strings.
     */
    void onFailure(String code, String msg);
}
