/*
 * Loads a properties file in init and answers lookups against it. DEF. keys return define values,
 * and FLD. keys hold "parameter name,maximum length". Subclasses supply getParamWithLengthCheck,
 * and the single-value form asks it for index 0. init must run before any lookup, because defs is
 * null until then.
 */
package cv.common;

import cv.db.TKeys;
import cv.db.TLock;
import cv.fwk.FwkMgr;
import cv.fwk.MgrMgr;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * アプリケーション共通機能の基底。<br>
 * 設定ファイルの定義値(DEF.キー)と項目定義(FLD.ラベル=パラメータ名,桁数)を保持する。
 */
public abstract class ApplMgr extends FwkMgr {
    private Properties defs;

    public int init(String file) {
        defs = MgrMgr.load(file);
        return 0;
    }

    public String getDefine(String key) {
        return defs.getProperty("DEF." + key);
    }

    /** ラベルに対応するパラメータ名 */
    public String getFieldName(String label) {
        // For example, "FLD.NAME=user_name,40" gives "user_name". A label with no FLD entry makes
        // getProperty return null, and the split throws NullPointerException.
        return defs.getProperty("FLD." + label).split(",")[0];
    }

    /** 桁数以内ならtrue */
    public boolean checkLength(String label, String value) {
        // With "user_name,40" the limit is 40: a 40-character value passes and a 41-character one
        // fails. A null value throws.
        return value.length() <= Integer.parseInt(defs.getProperty("FLD." + label).split(",")[1]);
    }

    public abstract String getParamWithLengthCheck(HttpServletRequest request, String label, int index)
        throws FieldLengthException;

    public String get1ParamWithLengthCheck(HttpServletRequest request, String label)
        throws FieldLengthException {
        return getParamWithLengthCheck(request, label, 0);
    }

    /**
     * Each call creates a new bean; getTKeys does the same.
     */
    public TLock getTLock() { return (TLock) createBean("TLOCK"); }

    public TKeys getTKeys() { return (TKeys) createBean("TKEYS"); }
}
