package com.fenrorel.ftnetworklibrary.bean;

/**
 * Envelope of every cloud reply: {"code": "1000", "note": "...", "data": ...}. Code "1000" is
 * success (see Code.OPERATE_SUCCESS); data holds the payload or is absent.
 */
public class HttpResult<T> {
    public String code;
    public String note;
    public T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HttpResult{code='" + code + "', note='" + note + "', data=" + data + "}";
    }
}
