package cv.admin.data;

import cv.common.UserBean;

/** 管理画面の利用者 */
public class ADMUserBean extends UserBean {
}
