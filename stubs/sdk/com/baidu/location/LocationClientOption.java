// Stand-in for the Baidu location SDK: the options of a LocationClient (nothing reads them).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    /**
     * Each setter here ignores its argument, unlike the Baidu SDK, which applies it when locating.
     */
    public void setLocationMode(LocationMode m) {
    }

    public void setCoorType(String s) {
    }

    public void setScanSpan(int i) {
    }

    public void setIsNeedAddress(boolean b) {
    }

    public void setOpenGps(boolean b) {
    }

    public void setLocationNotify(boolean b) {
    }

    public void setIsNeedLocationDescribe(boolean b) {
    }

    public void setIsNeedLocationPoiList(boolean b) {
    }

    public void setIgnoreKillProcess(boolean b) {
    }

    public void SetIgnoreCacheException(boolean b) {
    }

    public void setEnableSimulateGps(boolean b) {
    }
}
