package com.fenrorel.ftnetworklibrary.constant;

/**
 * Values here equal codes in Code, except 8006, 4061, 4100, 4399, 4400 and 4401, which have no
 * constant there.
 */
@Deprecated
public interface HttpResultCode {
    String CODE_1000 = "1000";//1000 操作成功
    String CODE_1001 = "1001";//1001 参数错误(内部错误)

    String CODE_8006 = "8006";//8006 DevId为必填项

    String CODE_2001 = "2001";//2001 邮箱已被注册
    String CODE_2002 = "2002";//2002 手机号已被注册
    String CODE_2004 = "2004";//2004 帐号不存在
    String CODE_2006 = "2006";//2006 密码错误
    String CODE_2007 = "2007";//2007 验证码错误
    String CODE_2009 = "2009";//2009 身份验证错误
    String CODE_2011 = "2011";//2011 验证码已过期
    String CODE_2012 = "2012";//2012 注册超时,重新请求验证码

    String CODE_4000 = "4000";//4000 楼层不为空
    String CODE_4061 = "4061";//4061 网关发来消息，指定的新增超时的未添加的temKey要做修改
    String CODE_4100 = "4100";//4100 生成定位系统码有误

    String CODE_4399 = "4399";//4399 新增失败
    String CODE_4400 = "4400";//4400 字段错误
    String CODE_4401 = "4401";//4401 已存在TouchUid


}
