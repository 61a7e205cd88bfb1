package com.jalrilia.loanlockerbd;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jalrilia.loanlockerbd";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String QR_URL = "http://qr-host.example/QR/app_qr.png";
    public static final String QR_URL_2_0 = "http://qr-host.example/QR/app_qr_2_0.png";
    public static final String QR_URL_3_0 = "http://qr-host.example/QR/app_qr_3_0.png";
    public static final String SERVICE_IMAGE_URL = "http://qr-host.example/QR/app_service.png";
    public static final int VERSION_CODE = 29;
    public static final String VERSION_NAME = "1.28";
}
