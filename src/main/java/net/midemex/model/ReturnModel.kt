package net.midemex.model;

import java.util.ArrayList;

/**
 * Result wrapper; data and extra start as "" and dataList as an empty list, so callers see no
 * nulls unless a constructor passes one in.
 */
public class ReturnModel {

    // messages shows success and error
    public String message;

    // return status of some operation or request.
    public Boolean success;

    public String data = "";
    public String extra = "";

    /**
     * Raw type with no element type check; callers must cast the elements themselves.
     */
    public ArrayList dataList = new ArrayList<>();

    public ReturnModel(Boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public ReturnModel(Boolean success, String message, String data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public ReturnModel(Boolean success, String message, String data, String extra) {
        this.success = success;
        this.message = message;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Replaces the default empty list, so passing null here makes dataList null.
     */
    public ReturnModel(Boolean success, String message, String data, String extra, ArrayList dataList) {
        this.success = success;
        this.message = message;
        this.data = data;
        this.extra = extra;
        this.dataList = dataList;
    }
}
