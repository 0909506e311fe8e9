package app.auth;

public final class MessageNotifier implements Runnable {
    public final int kind;
    public final ResultCallback callback;

    public MessageNotifier(ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: callback.onError("账号操作正在处理中"); break;
            case 1: {
                callback.onSuccess(Boolean.FALSE);
                break;
            }
            case 2: callback.onError("无法清理退出授权，请重试"); break;
            case 3: callback.onError("请先登录"); break;
            case 4: callback.onError("设备凭证缺失，请先重新验证设备后再退出"); break;
            case 5: callback.onError("账号信息无效，请重新登录"); break;
            case 6: callback.onError("无法保存退出请求，请重试"); break;
            case 7: callback.onError("设备解绑正在等待确认，请先重试退出"); break;
            case 8: callback.onError("账号操作正在处理中"); break;
            case 9: callback.onError("请先登录"); break;
            case 10:
            default: {
                callback.onSuccess(Boolean.TRUE);
                break;
            }
        }
    }
}
