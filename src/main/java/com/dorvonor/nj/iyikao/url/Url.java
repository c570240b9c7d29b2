/*
 * Central table of HTTP endpoint addresses for the client, kept as string constants that other
 * code reads by name. Nearly every address is built the same way: the scheme plus HOST gives
 * BASEURL, and each endpoint appends its own path segment to BASEURL. Changing HOST or BASEURL
 * therefore repoints all of those endpoints at once. The image-upload address is the exception: it
 * joins the scheme and HOST directly, without the api segment. The specialty-list address ends
 * with an open subjectFlow query key, so a caller appends the value. The class holds no mutable
 * state and needs no call order, and besides URLs it carries an app name, a version string and a
 * one-day duration.
 */
package com.dorvonor.nj.iyikao.url;

/**
 * Only static final fields, all set from constant expressions, so javac inlines their String and
 * long values into any class that reads them; after editing a value here, those reading classes
 * must be recompiled too, or they keep the old text.
 */
public class Url {
	public final static String HOST = "app.service.example/V1.0.0.37/";
	/**
	 * Plain string constant; nothing in this class reads it, so its meaning rests on the code that
	 * does.
	 */
	public final static String APPNAME = "123";
	/**
	 * Client version as text, independent of the version-like segment inside HOST; changing one
	 * does not change the other.
	 */
	public final static String APPVERSION = "1.0.7"; //版本
	/**
	 * Milliseconds in one day: 24*60*60*1000 = 86,400,000. The multiplication runs in int before
	 * the result is widened to long, which works here because the product is below
	 * Integer.MAX_VALUE (2,147,483,647). A longer span written the same way, such as 30 days
	 * (2,592,000,000), would overflow before the widening.
	 */
	public final static long ONEDAY = 24*60*60*1000;
	public final static String BASEURL = "http://" + HOST + "/api";
	//登录
	public final static String LOGIN = BASEURL+"/login";
	//手机登录
	public final static String USERPHONELOGIN = BASEURL+"/UserPhoneLogin";
	//修改密码
	public final static String CHANGEPASS = BASEURL+"/ChangePass";
	//获取验证码
	public final static String GETSECCODE = BASEURL+"/SendSecCode";
	//忘记密码
	public final static String ForgetPass = BASEURL+"/ForgetPass";
	//注册
	public final static String REGISTER = BASEURL+"/Register";
	//关注列表
	public final static String CONCERNUSERLIST = BASEURL+"/ConcernUserList";
	//关注用户列表
	public final static String CONCERNUSERLISTWITHGROUP = BASEURL+"/ConcernUserListWithGroup";
	//是否是好友关系
	public final static String ISFRIENDS = BASEURL+"/IsFriends";
	//添加或者移除好友
	public final static String CONCERNUSERFRIENDS = BASEURL+"/ConcernUserFriends";
	//获取用户信息
	public final static String USETINFO = BASEURL+"/UserInfo";
	//保存修改用户信息
	public final static String SAVEUSERINFO = BASEURL+"/SaveUserInfo";
	//设置黑名单
	public final static String SETBLACKUSER = BASEURL+"/SetBlackUser";
	//黑名单用户列表
	public final static String USERBLACKLISTWITHGROUP = BASEURL+"/UserBlackListWithGroup";
	//字典
	public final static String DICTIONARY = BASEURL+"/Dictionary";
	//科目
	public final static String SUBJECT = BASEURL+"/subject";
	//目录
	public final static String CATALOG = BASEURL+"/catalog";
	//题库
	public final static String LIBRARY = BASEURL+"/library";
	//推送信息列表
	public final static String PUSHMSGLIST = BASEURL+"/PushMessageList";
	//积分列表
	public final static String INTEGRALLIST = BASEURL+"/IntegralList";
	//留言板列表
	public final static String EXAMNOTELISTBYEXAMSOLU = BASEURL+"/ExamNoteListByExamSolu";
	//星级评分
	public final static String EXAMNOTEREVIEWINTEGRAL = BASEURL+"/ExamNoteReviewIntegral";
	//留言
	public final static String EXAMNOTE = BASEURL+"/ExamNote";
	 //反馈列表
	 public final static String FEEDBACKLIST = BASEURL+"/FeedbackList"; 
     //发布留言
	 public final static String SAVEEXAMNOTE = BASEURL+"/SaveExamNote";
	 //上传图片地址
	 public final static String UPLOADIMG = "http://" + HOST + "/UploadImg/UploadImg";
	 //获取公告列表
	 public final static String NOTICELIST = BASEURL+"/noticeList";
	 //获取公告展示列表
	 public final static String NOTICESHOWLIST = BASEURL+"/NoticeShowList";
	 //公告详情
	 public final static String NOTICEINFO = BASEURL+"/NoticeInfo";
	 //公告评论添加
	 public final static String SAVENOTICEREPLY = BASEURL+"/SaveNoticeReply";
	 //公告回复列表
	 public final static String NOTICEREPLYLIST  = BASEURL+"/NoticeReplyList";
	 //关注公告列表
	 public final static String NOTICETOPLIST  = BASEURL+"/NoticeTopList";
	//公告关注
	 public final static String SETNOTICEFAVOUR  = BASEURL+"/setNoticeFavour";
	//专业分组
	 public final static String SUBJECTOCCUPATIONGROUPLIST  = BASEURL+"/SubjectOccupationGroupList";
	
	//职称分组
	 public final static String SUBJECTTITLEGROUPLIST  = BASEURL+"/SubjectTitleGroupList";
	 
	 //科目类型列表
	 public final static String SUBJECTTYPELIST  = BASEURL+"/subjectTypeList";
	 //错题本列表
	 public final static String SUBJECTERRORLIST  = BASEURL+"/subjectErrorList";
	 //订单列表
	 public final static String USERCHARGELIST  = BASEURL+"/UserChargeList";
	 //科目列表
	 public final static String SUBJECTLIST  = BASEURL+"/subjectList";
	 //每日一练
	 public final static String EVERYDAYEXAM  = BASEURL+"/EveryDayExam";
	 //试题详情
	 public final static String QUESTIONINFO  = BASEURL+"/QuestionInfo";
	 //每日一练错题
	 public final static String EVERYDAYEXAMWRONG  = BASEURL+"/EveryDayExamWrong";
	 //每日一练留言
	 public final static String EVERYDAYEXAMNOTE  = BASEURL+"/EveryDayExamNote";
	 //职称科目列表
	 public final static String SUBJECTTITLELIST  = BASEURL+"/SubjectTitleList";
	 //积分变化记录
	 public final static String GETINTEGRALLIST = BASEURL+"/GetIntegralList";
	 //纠错
	 public final static String CORRECTTOP= BASEURL+"/CorrectTop";
	 //我的题库
	 public final static String SUBJECTTOP = BASEURL+"/SubjectTop";
	 //试题统计
	 public final static String QUESTIONSTATISTICS = BASEURL+"/QuestionStatistics";
	 //试卷详情
	 public final static String EXAMSOLUINFO = BASEURL+"/ExamSoluInfo";
	 //收藏
	 public final static String SETFAVOUREXAMSOLU = BASEURL+"/SetFavourExamSolu";
	 //收藏试卷列表
	 public final static String FAVOUREXAMSOLULIST = BASEURL+"/FavourExamSoluList";	
	 //收藏列表
	 public final static String FAVOURLIST = BASEURL+"/FavourList";
	 //收藏试题
	 public final static String SETEXAMFAVOUR = BASEURL+"/SetExamFavour";
	 //用户付费方式信息
	 public final static String PAYMEMBERINFO = BASEURL+"/PayMemberInfo";	
	 //创建付费信息
	 public final static String CREATEEXAMCONSUME = BASEURL+"/CreateExamConsume";	
	 //设置错题
	 public final static String SETWRONG = BASEURL+"/SetWrong";
     //专业列表
	 public final static String SPECILITYLIST = BASEURL+"/SpecialtyList?subjectFlow=";
     //开始考试
	 public final static String STARTEXAM= BASEURL+"/StartExam";
     //提交一题答案
	 public final static String SUBMITANSWER= BASEURL+"/SubmitAnswer";
     //结束考试
	 public final static String ENDEXAM= BASEURL+"/EndExam";
     //重新开始考试
	 public final static String RESTARTEXAM= BASEURL+"/ReStartExam";
	 //购买科目
	 public final static String USERPURCHASESUBJECT= BASEURL+"/UserPurchaseSubject";
	 //支付宝支付
	 public final static String ALIPAYPAY= BASEURL+"/AlipayPay";
     //考试结果统计
	 public final static String EXAMSTATISTIC= BASEURL+"/ExamStatistics";
	 //同步题目
	 public final static String SYNCQUESTION= BASEURL+"/SyncQuestion";
	 //考试历史列表
	 public final static String EXAMRESULTLIST= BASEURL+"/ExamResultList";
	 //最近一次考试结果
	 public final static String EXAMRESULTLASTTIME= BASEURL+"/ExamResultLastTime";
	 //开始限时考试
	 public final static String STARTEXAMLIMIT= BASEURL+"/StartExamlimit";
	 //重新开始限时考试
	 public final static String RESTARTEXAMLIMIT= BASEURL+"/ReStartExamlimit";
	 //考试详情
	 public final static String EXAMSTATISTICINFO= BASEURL+"/ExamStatisticsInfo";
	 //提交错题
	 public final static String SUBMITWRONGQUESTION= BASEURL+"/SubmitWrongQuestion";
	 //考试结果状态
	 public final static String EXAMRESULTSTATE= BASEURL+"/ExamResultState";
	 //搜索用户
	 public final static String FINDUSERLIST= BASEURL+"/FindUserList";
	 //邀请朋友加入记录
	 public final static String INVITEFRIENDS= BASEURL+"/InviteFriends";
	 //签到
	 public final static String  SIGNIN= BASEURL+"/SignIn";
	 //邀请码
	 public final static String INVITECODE= BASEURL+"/InviteCode";
	 //专业科目错题列表
	 public final static String SPECIALTYSUBJECTEXAMWRONGLIST= BASEURL+"/SpecialtySubjectExamWrongList"; 
     //收藏专业科目列表
	 public final static String FAVOUREXAMSUJECTLIST= BASEURL+"/FavourSpecialtySubjectExamUserList";
	  //保存好友备注
	 public final static String SAVEFRIENDREMARK= BASEURL+"/SaveFriendRemark"; 
	 //医院试卷目录
	 public final static String HOSPITALEXAMSOLUNOW= BASEURL+"/HospitalExamSoluNow";
	 //积分兑换
	 public final static String  INTEGRALEXCHANGE= BASEURL+"/IntegralExchange";
	 //意见反馈
	 public final static String  FEEBACK= BASEURL+"/FeedBack";
	//获取广告列表 
	 public final static String ADVERTISELIST=BASEURL+ "/advertiseList";
	
	 /**
	  * Another BASEURL-based path with no query part; unlike the specialty-list address, this
	  * string holds no parameter key or placeholder.
	  */
	 public final static String SPECIALTYSUBJECTEXAMNOTELIST=BASEURL+ "/SpecialtySubjectExamNoteList";
	 //对留言回复
	 public final static String SAVEEXAMNOTEREPLAY=BASEURL+ "/SaveExamNoteReplay";
	//留言回复列表
	 public final static String  EXAMNOTEREPLAYLIST=BASEURL+ "/ExamNoteReplayList";
	//考试提交列表
	 public final static String  EXAMSUBMITLIST=BASEURL+ "/ExamSubmitList";
	//删除考试评论
	 public final static String  DELEXAMNOTE=BASEURL+ "/DelExamNote";
    //删除考试回复留言
	 public final static String  DELEXAMNOTEREPLAY=BASEURL+ "/DelExamNoteReplay";
	//删除收藏试题 
	 public final static String  DELSUBJECTFAVOUREXAM=BASEURL+ "/DelSubjectFavourExam";
	 //删除错题
	 public final static String  DELSUBJECTWRONGEXAM=BASEURL+ "/DelSubjectWrongExam";
	 //判断证书是否可以绑定 
	 public final static String  ISLINCENSECANBEBIND=BASEURL+ "/IsLincenseCanBeBind";
	 //绑定证书
	 public final static String  BINDLINCENSEBUSINESS=BASEURL+ "/BindLincenseBusiness";
	 //绑定手机
	 public final static String  BINDPHONE=BASEURL+ "/BindPhone";
	 //推送信息
	 public final static String  PushMessage=BASEURL+ "/PushMessage";
	 //证书列表
	 public final static String LINCENSELIST=BASEURL+ "/LincenseList";
	 /**
	  * Shares a naming stem with DICTIONARY, but the two are separate paths, /Dictionary and
	  * /DictionaryChildren, both appended to BASEURL.
	  */
	 public final static String DICTIONARYCHILDREN=BASEURL+ "/DictionaryChildren";
	 /**
	  * Server address BASEURL + "/Version"; its value is unrelated to APPVERSION or to the
	  * version-like segment in HOST.
	  */
	 public final static String VERSION=BASEURL+ "/Version";
	 /**
	  * Resolves to the api prefix followed by /ActionAuth. As with every BASEURL-derived field,
	  * the path's letter case is kept as written, so the mixed casing across this class (/login,
	  * /subject, /UserInfo) goes verbatim into the request URL.
	  */
	 public final static String  ACTIONAUTH=BASEURL+ "/ActionAuth";
	 //用户状态
	 public final static String USERSTATUS=BASEURL+ "/UserStatus";
	 //系统礼品列表
	 public final static String SYSTEMGIFTSLIST=BASEURL+ "/SystemGiftsList";
	 //领取活动礼品
	 public final static String RECEIVEACTIVITYGIFTS=BASEURL+ "/ReceiveActivityGifts";
    //领取用户礼品
	 public final static String RECEIVEUSERGIFTS=BASEURL+ "/ReceiveUserGifts";
	//购买积分列表
	 public final static String USERPURCHASEINTEGRALLIST=BASEURL+ "/UserPurchaseIntegralList";
	//购买积分
	 public final static String USERPURCHASEINTEGRAL=BASEURL+ "/UserPurchaseIntegral";
	//科目订单列表
	 public final static String USERCHARGELISTBYSUBJECT=BASEURL+ "/UserChargeListBySubject";
	//积分消费列表
	 public final static String INTEGRALCONSUMELIST=BASEURL+ "/IntegralConsumeList";
	 
	 /**
	  * Like its neighbours, this is BASEURL with its own path segment, /UserCommoditySituation,
	  * appended; it has no query part.
	  */
	 public final static String USERCOMMODITYSITUATION=BASEURL+ "/UserCommoditySituation";
	//是否支付
	 public final static String ISSUBJECTPURCHASED=BASEURL+ "/IsSubjectPurchased";
	//用户必填信息是否完善
	 public final static String  USERINFOPERFECTED=BASEURL+ "/UserInfoRequiredFieldPerfected";
	//用户协议
	 public final static String  USERAGREEMENT=BASEURL+ "/UserAgreement";
	//会员协议
	 public final static String  USERMEMBERAGREEMENT=BASEURL+ "/UserMemberAgreement";
	//积分协议
	 public final static String  USERINTEGRALAGREEMENT=BASEURL+ "/UserIntegralAgreement";
	//用户签约
	 public final static String  USERSIGNAGREEMENT=BASEURL+ "/UserSignAgreement";
 	//省市
	 public final static String  CITYLIST=BASEURL+ "/CityList";
	 //同步位置
	 public final static String  SYNCLOCATION=BASEURL+ "/syncLocation";
}
