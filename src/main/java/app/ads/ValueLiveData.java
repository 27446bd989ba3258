package app.ads;

import android.arch.lifecycle.LiveData;

/**
 * 暴露 postValue()、setValue() 的 LiveData 子类。
 *
 * @param <T> 存储的数据类型
 * @noinspection unused
 */
public class ValueLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
