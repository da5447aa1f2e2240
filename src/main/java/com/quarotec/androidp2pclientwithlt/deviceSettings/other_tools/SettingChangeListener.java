package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

/**
 * 设备参数修改回调
 */


public interface SettingChangeListener {
    // 设备重启
    public void OnRebootResult(boolean ok);
    // 设备恢复出厂设置
    public void OnRestoreResult(boolean ok);
    // 设置时间
    public void OnSyncTimeResult(boolean ok);
    //设置录像模式
    public void OnSetRecordModeResult(boolean ok);
    // 设置视频输出格式
    public void OnSetVideoCaptureResult(boolean ok);
    // 修改报警设定
    public void OnSetAlarmLinkageResult(boolean ok);
    // 修改移动侦测灵敏度
    public void OnSetMotionSensitivityResult(boolean ok);
    // 设置wifi参数
    public void OnSetWifiConfigResult(boolean ok);
    // 格式化存储器
    public void OnFormatResult(boolean ok);
    // 设置视频质量
    public void OnSetStreamQualityResult(boolean ok);
    // 设置PIR
    public void OnSetPDSensitivityResult(boolean ok);
    // 设备初始化完毕
    public void OnSettingInitResult(boolean ok);
}
