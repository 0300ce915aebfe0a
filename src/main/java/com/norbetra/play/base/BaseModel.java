package com.norbetra.play.base;

/**
 * The server's answer: errCode 0 is success, errMsg the message, data the payload.
 */
public class BaseModel<T> {
    private int errCode;
    private String errMsg;
    private T data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseModel{errCode=" + errCode + ", errMsg='" + errMsg + "', data=" + data + "}";
    }
}
