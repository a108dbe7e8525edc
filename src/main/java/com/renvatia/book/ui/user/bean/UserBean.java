package com.renvatia.book.ui.user.bean;

public class UserBean {

    /**
     * id : 用户资料id
     * nickname : 昵称
     * avatar : 头像
     * sex : 性别
     * identity : 社会成员身份
     * son_birthday : 儿子生日
     * daughter_birthday : 女儿生日
     * spouse_birthday : 配偶生日
     * age : 年龄
     * fatherInLaw_birthday : 岳父生日
     * motherInLaw_birthday : 岳母生日
     * father_birthday : 父亲生日
     * mother_birthday : 母亲生日
     * role : 角色 1：普通会员2：VIP会员3：渠道方
     * phone : 手机号
     * vip_expire_date : Vip到期时间
     * vip_type : Vip类型. 0.普通用户; 1.月卡用户; 2.季卡用户; 3.年卡用户
     */
    public String avatar;
    public String sex;
    public String identity;
    public String son_birthday;
    public String daughter_birthday;
    public String spouse_birthday;
    /**
     * Primitive int, so a missing age reads as 0, not null.
     */
    public int age;
    public String fatherInLaw_birthday;
    public String motherInLaw_birthday;
    public String father_birthday;
    public String mother_birthday;
    public String vip_expire_date;
    public String is_vip;
    public String share_count;
    /**
     * role and vip_type hold the numeric codes listed above, kept as strings.
     */
    public String role;
    /**
     * Long, so a missing id stays null rather than 0.
     */
    public Long id;
    public String nickname;
    public String phone;
    public String vip_type;
    public boolean login;
    /**
     * Set by the client, not part of the server fields listed above.
     */
    public double vip_bar_progress;//是否显示进度条（自定义）

}
