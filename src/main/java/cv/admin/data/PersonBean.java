/*
 * Looks up persons for any number of person numbers. The method builds one placeholder per number
 * and returns a table keyed by person number, where each value is a new PersonBean holding that
 * person's number and name.
 */
package cv.admin.data;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

/** 担当者 */
public class PersonBean extends ADMBean {
    int ps_refnum;
    String name = "";

    /**
     * 担当者番号(FwkInteger)のリストの担当者
     * @return 担当者番号(Integer)をキーとするPersonBean
     */
    public Hashtable getPersonBeanList(Vector vecParam) throws Exception {
        Hashtable ht = new Hashtable();
        StringBuffer in = new StringBuffer();
        // For example, three numbers give "?,?,?", and the ")" appended below makes it "?,?,?)";
        // an empty vector gives only ")".
        for (int i = 0; i < vecParam.size(); i++) {
            in.append(i == 0 ? "?" : ",?");
        }
        try {
            ResultSet rs = runSelect("PS_LIST", in.append(")").toString(), null, vecParam);
            while (rs.next()) {
                PersonBean pb = new PersonBean();
                pb.ps_refnum = rs.getInt(1);
                pb.name = rs.getString(2);
                // Numbers with no row are absent from the table; if a number came back twice, the
                // later row would replace the earlier one.
                ht.put(new Integer(pb.ps_refnum), pb);
            }
        } finally {
            close();
        }
        return ht;
    }

    public int getPs_refnum() { return ps_refnum; }
    public String getName() { return name; }
}
