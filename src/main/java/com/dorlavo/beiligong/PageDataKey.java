/*
 * Maps each page that takes page data to its activity class. BaseActivity finds a page's own key
 * by scanning values() for its class and then looks up that page's data in PageDataStore by the
 * key. Util opens the login page through its key's class, so the key, not the activity, is the
 * name other code navigates by.
 */
package com.dorlavo.beiligong;

import com.dorlavo.beiligong.view.AgreementActivity;
import com.dorlavo.beiligong.view.EditRegisterInfoActivity;
import com.dorlavo.beiligong.view.FindPasswordActivity;
import com.dorlavo.beiligong.view.GuideActivity;
import com.dorlavo.beiligong.view.LoginActivity;
import com.dorlavo.beiligong.view.RegisterActivity;
import com.dorlavo.beiligong.view.SaplashPageActivity;
import com.dorlavo.beiligong.view.beiligong.AddActivityActivity;
import com.dorlavo.beiligong.view.beiligong.DonationWebActivity;
import com.dorlavo.beiligong.view.cantacts.group.AddDongtaiActivity;
import com.dorlavo.beiligong.view.cantacts.group.EditImageActivity;
import com.dorlavo.beiligong.view.cantacts.group.GroupManagerActivity;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;
import com.dorlavo.beiligong.view.me.BusinessDetailsActivity;
import com.dorlavo.beiligong.view.me.CheckPhotoVisibleGroupActivity;
import com.dorlavo.beiligong.view.me.EditEducationInfoActivity;
import com.dorlavo.beiligong.view.me.EditEducationInputActivity;
import com.dorlavo.beiligong.view.me.PhotoListActivity;

/**
 * The pages that take page data; each key names its activity.
 */
public enum PageDataKey {
	splash(SaplashPageActivity.class),
	GuideView(GuideActivity.class),
	login(LoginActivity.class),
	findPassword(FindPasswordActivity.class),
	AgreementActivity(AgreementActivity.class),
	registerActivity(RegisterActivity.class),
	editRegisterInfoActivity(EditRegisterInfoActivity.class),
	DonationWeb(DonationWebActivity.class),
	addAction(AddActivityActivity.class),
	business(BusinessDetailsActivity.class),
	myPhoto(PhotoListActivity.class),
	checkPhotoVisibleGroup(CheckPhotoVisibleGroupActivity.class),
	editEducationInfoActivity(EditEducationInfoActivity.class),
	editEducationInputActivity(EditEducationInputActivity.class),
	qunDetail(QunDetailActivity.class),
	groupManager(GroupManagerActivity.class),
	addDongtai(AddDongtaiActivity.class),
	/**
	 * K.data.editImage holds the key names of this page's data values.
	 */
	editImage(EditImageActivity.class),
	/**
	 * The lone semicolon ends the constant list; a new page is added as one more constant line
	 * above it.
	 */
	;

	/**
	 * Compared by identity in BaseActivity.getPageDataKey, and the first match wins, so each
	 * activity class should appear in one constant only; a second constant with the same class
	 * would never be found.
	 */
	private final Class<?> pageClass;

	PageDataKey(Class<?> pageClass) {
		this.pageClass = pageClass;
	}

	public Class<?> getPageClass() {
		return pageClass;
	}
}
