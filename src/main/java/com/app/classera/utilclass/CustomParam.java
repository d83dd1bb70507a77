package com.app.classera.utilclass;

public class CustomParam {

    public enum SCHOOL {
        CLASSERA, MOE, TIS, ALHUSSAN, NEFER, ONIZA, MANAHEL, NAMAA, ALENAYA, RIYADNAJED, DERBE, EDUAGE,
        ZAGHARE, REBORN, ROYALCOL, CORAL, TANWEER, CALI, TARBYHNAMO, EDAD
    }

    /** This build's school: CLASSERA takes every URL from the session the splash screen writes. */
    public static SCHOOL school = SCHOOL.CLASSERA;
}
