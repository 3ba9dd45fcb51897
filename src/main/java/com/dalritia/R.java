package com.dalritia;

public final class R {

    public static final class string {

        public static final int txt_loading = 0x7f070062;

    }

    public static final class bool {

        public static final int lca_isTablet = 0x7f0a0001;
    }
}
