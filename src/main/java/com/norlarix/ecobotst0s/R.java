package com.norlarix.ecobotst0s;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f050021;
        public static int purple_200 = 0x7f0502e5;
        public static int purple_500 = 0x7f0502e6;
        public static int purple_700 = 0x7f0502e7;
        public static int teal_200 = 0x7f0502f4;
        public static int teal_700 = 0x7f0502f5;
        public static int white = 0x7f0502fa;

        private color() {}
    }

    public static final class drawable {
        public static int fundo_login = 0x7f07009d;
        public static int fundo_vault = 0x7f07009e;
        public static int ic_launcher_background = 0x7f0700ab;
        public static int ic_launcher_foreground = 0x7f0700ac;
        public static int logo_ecobots = 0x7f0700b9;
        public static int placeholder = 0x7f07010e;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;

        private mipmap() {}
    }

    public static final class raw {
        public static int loop_mapa = 0x7f0f0000;
        public static int musica_batalha = 0x7f0f0001;
        public static int musica_login = 0x7f0f0002;
        public static int musica_vault = 0x7f0f0003;
        public static int sfx_esquiva = 0x7f0f0004;
        public static int sfx_impacto_ecobot = 0x7f0f0005;
        public static int sfx_impacto_metal = 0x7f0f0006;
        public static int sfx_inimigo_ataque = 0x7f0f0007;
        public static int sfx_magia_neon = 0x7f0f0008;
        public static int sfx_vault_giro = 0x7f0f0009;
        public static int sfx_vault_passo = 0x7f0f000a;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f100020;

        private string() {}
    }

    public static final class style {
        public static int Theme_EcobotsT0S = 0x7f11022b;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;

        private xml() {}
    }
}
