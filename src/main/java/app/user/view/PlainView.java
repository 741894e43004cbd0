package app.user.view;

public interface PlainView extends MvpView {

    /**
     * 作为 MVP 模式中的"表示逻辑"和"业务逻辑"之间的"契约"，
     * 提供接口，在"表示逻辑"中实现，在"业务逻辑"中拿实例去调用.
     */
}
