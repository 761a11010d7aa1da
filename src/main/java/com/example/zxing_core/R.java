package com.example.zxing_core;

public final class R
{

    public static final class style
    {

        public static final int AppBaseTheme = 0x7f0e0002;
        public static final int AppTheme = 0x7f0e0003;

        public style()
        {
        }
    }

    public static final class string
    {

        public static final int app_name = 0x7f0d0023;

        public string()
        {
        }
    }

    public static final class drawable
    {

        public static final int ic_launcher_zxing = 0x7f02008f;

        public drawable()
        {
        }
    }

}
