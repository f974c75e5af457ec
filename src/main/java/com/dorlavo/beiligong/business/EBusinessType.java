package com.dorlavo.beiligong.business;

import com.dorlavo.beiligong.model.BaseModel;

/**
 * The server's requests; each is posted to the server's address followed by its name.
 */
public enum EBusinessType {
	Login, PushStatus, PushSetting, GetFriendsList, GetGroupList, GetAllGroupList, ChatStatus, GroupStatus,
	GetQiuzhuUrl, UserRegister, GetDepartmentList, InfoCategory, WordFilter, HezuoShanquanDetail, ModifyPasswd,
	ModifyEducationInfo, GetMajorByDepartment, GetClassByMajor, JoinGroup, GroupDetail;

	public BaseModel createModel(BaseModel.Callback callback) {
		return new BaseModel(this, callback);
	}
}
