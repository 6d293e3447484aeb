package app.event.callback;

/**
 * 资源状态监听者
 */
public interface ItemStateListener {

    /**
     * 资源状态
     *
     * @param state  资源格式
     * @param itemId 对应资源的id
     */
    void onItemState(int state, String itemId);

}
