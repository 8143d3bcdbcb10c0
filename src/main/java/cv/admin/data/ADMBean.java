package cv.admin.data;

import cv.fwk.FwkDBBean;

/** 管理画面のデータBeanの基底 */
public class ADMBean extends FwkDBBean {
}
