package com.calbedor.plugin.uchuang.bean;

/**
 * A reply reduced to its returncode, message and typed result, as the servants fill it.
 */
public class Result<T> {
    public int returncode;
    public String message;
    public T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
