package model;

import androidx.lifecycle.MutableLiveData;

import com.tornerix.android.tv.bean.Result;

/**
 * Hands a search result to its LiveData on the main thread; kind 0 is a result, 1 a failure.
 */
public final class ResultPoster implements Runnable {
    public final MutableLiveData<Result> target;
    public final Result result;
    public final int kind;

    public ResultPoster(MutableLiveData<Result> target, Result result, int kind) {
        this.target = target;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.target.setValue(this.result);
    }
}
