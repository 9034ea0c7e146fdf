/*
 * Reads a raw response body as a JSON object and sends the result to one success hook or to the
 * view's onError. The constructor flags choose the path: upload responses are judged by state,
 * others by e and m. Empty-data mode skips parsing d. The data type comes from the subclass's
 * generic superclass. Each outcome of onNext and onError ends in end(), which hides the loading
 * dialog if one was shown and calls onRequestEnd.
 */
package com.tortano.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortano.http.gson.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * 解析服务端返回的 {"e":0,"m":"...","d":...}:e 为 0 时回调成功,d 按匿名子类的类型参数解析;
 * 其他 e 以 m 回调界面的 onError,e 为 10013 时登录票据失效。
 * 上传文件的返回值不是这个结构,整体解析,state 为 SUCCESS 才算成功
 */
public abstract class AbsObserver<T> implements Observer<ResponseBody> {

    private static final int CODE_TICKET_INVALID = 10013;

    private final IAppView mView;
    private final boolean mIsEmptyData;
    private final boolean mIsShowLoading;
    private final boolean mIsUploadFile;

    public AbsObserver(IAppView view) {
        this(view, false);
    }

    public AbsObserver(IAppView view, boolean isEmptyData) {
        this(view, isEmptyData, false);
    }

    public AbsObserver(IAppView view, boolean isEmptyData, boolean isShowLoading) {
        this(view, isEmptyData, isShowLoading, false);
    }

    /**
     * @param isEmptyData   成功时不解析数据,回调 onSuccess()
     * @param isShowLoading 请求期间显示界面的加载对话框
     * @param isUploadFile  按上传文件的返回解析,回调 onUploadFileSuccess
     */
    public AbsObserver(IAppView view, boolean isEmptyData, boolean isShowLoading, boolean isUploadFile) {
        mView = view;
        mIsEmptyData = isEmptyData;
        mIsShowLoading = isShowLoading;
        mIsUploadFile = isUploadFile;
    }

    protected void onSuccess(T result) {
    }

    protected void onSuccess() {
    }

    protected void onUploadFileSuccess(T result) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Paired with the hideDialog in end().
        if (mIsShowLoading && mView != null) {
            mView.showDialog();
        }
    }

    @Override
    public void onNext(ResponseBody body) {
        T result = null;
        try {
            // body.string() reads the whole body. A body that is not a JSON object throws, and the
            // catch reports it as a parse failure.
            JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
            if (mIsUploadFile) {
                // A missing or null state reads as "" and fails.
                if (!"SUCCESS".equals(text(json, "state"))) {
                    fail("上传失败");
                    return;
                }
                // Upload results map from the whole object, not from a field.
                result = GsonUtil.getGson().fromJson(json, dataType());
            } else {
                // A missing e makes this throw, and the catch below reports it as a parse failure.
                int code = json.get("e").getAsInt();
                if (code != 0) {
                    fail(text(json, "m"));
                    // The error is shown first. Only views that also implement IAbsView are told
                    // the ticket is invalid.
                    if (code == CODE_TICKET_INVALID && mView instanceof IAbsView) {
                        ((IAbsView) mView).onTokenInvalidation();
                    }
                    return;
                }
                if (!mIsEmptyData) {
                    result = GsonUtil.getGson().fromJson(json.get("d"), dataType());
                }
            }
        } catch (Exception e) {
            // Any exception from reading or parsing is reported as a parse failure, including a
            // failed cast in dataType.
            Timber.e(e);
            fail("数据解析失败");
            return;
        }
        // The hooks run outside the try, so an exception in subclass code propagates instead of
        // showing as a parse failure.
        if (mIsUploadFile) {
            onUploadFileSuccess(result);
        } else if (mIsEmptyData) {
            onSuccess();
        } else {
            onSuccess(result);
        }
        // Runs after the hook, so onRequestEnd follows the success callback.
        end();
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
        fail("网络连接失败，请稍后重试");
    }

    @Override
    public void onComplete() {
    }

    private Type dataType() {
        // Reads the first type argument of the runtime class's direct superclass. Example: for an
        // anonymous new AbsObserver<List<Foo>>(view){} it yields List<Foo>.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private static String text(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // An absent key or a JSON null gives "".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private void fail(String message) {
        // Without a view, messages are dropped and end() does nothing.
        if (mView != null) {
            mView.onError(message);
        }
        end();
    }

    private void end() {
        if (mView == null) {
            return;
        }
        if (mIsShowLoading) {
            mView.hideDialog();
        }
        mView.onRequestEnd();
    }
}
