/*
 * Pairs a view that receives login results with a presenter that has one entry point per login
 * method; ThirdLoginPresenter reports outcomes back through the View.
 */
package com.elvalia.official.contract;

import android.app.Activity;

import com.elvalia.official.vo.UserBean;

/**
 * 登录方式选择
 */
public interface ThirdLoginContract {

    interface View {
        void onLoginSuccess(UserBean loginRespBean);

        void onLoginFailure();
    }

    interface Presenter {
        void doGuestLogin();

        void doFaceBookLogin(Activity activity);

        void doGoogleLogin(Activity activity);

        void doKakaoLogin(Activity activity);

        void doNaverLogin(Activity activity);

        /**
         * The client id is sent to the backend along with the VK token.
         */
        void doVKLogin(Activity activity, String vkClientId);
    }
}
