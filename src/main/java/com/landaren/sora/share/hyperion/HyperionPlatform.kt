/*
 * Posts content through the MysShareAction SDK, choosing the post kind from the runtime class of
 * the share bean carried in ShareData. share accepts a single share type and forwards to
 * dispatchMysShare. That method copies the bean's fields onto a builder for the matching kind and
 * starts the share. Every SDK status goes through one shared listener that relays it to
 * ShareManager. Missing or unrecognised beans, and posts lacking both a forum and a game id, are
 * reported as failures before any SDK call.
 */
package com.landaren.sora.share.hyperion

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.landaren.myssdk.share.MysShareAction
import com.landaren.myssdk.share.bean.MysShareActionBean
import com.landaren.myssdk.share.utils.MysShareStatusListener
import com.landaren.sora.share.core.CommentBean
import com.landaren.sora.share.core.ForwardBean
import com.landaren.sora.share.core.ImagePostBean
import com.landaren.sora.share.core.InstantBean
import com.landaren.sora.share.core.MixPostBean
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager

class HyperionPlatform : Platform{
    /**
     * Needs no setup, so share never checks for an earlier init.
     */
    override fun init(context: Context) {

    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        when (shareType) {
            "4" -> {
                // run returns the dispatch result, which is never null, so the failure branch
                // fires only when the bean itself is null.
                data.mysShareBean?.run {
                    dispatchMysShare(activity, data)
                } ?: ShareManager.dispatchShareFailure(-2, "mys shareBean null")
            }
            else -> {
                ShareManager.dispatchUnSupport(shareType, "Hyperion don't support this shareType!")
            }
        }
    }

    override fun identity(): String = "12"

    private fun dispatchMysShare(activity: Activity, data: ShareData){
        // Branches are matched in order on the bean's runtime type; a bean of any other type ends
        // as a failure without touching the SDK.
        when(data.mysShareBean){
            is MixPostBean -> {
                val shareBean = data.mysShareBean
                // The post is rejected only when both ids are null or empty; forumId empty with
                // gameId "7" still proceeds, and both values are passed on unchanged.
                if(TextUtils.isEmpty(shareBean.forumId) && TextUtils.isEmpty(shareBean.gameId)){
                    return ShareManager.dispatchShareFailure(-2, "mys forumId:${shareBean.forumId} or gameId:${shareBean.gameId} null")
                }
                MysShareAction(activity)
                    .setShareType(MysShareActionBean.ShareType.MIX)
                    .setTitle(shareBean.title)
                    .setContent(MysShareActionBean.ContentBean().apply {
                        text = shareBean.content.text
                        img = shareBean.content.img
                        // Only the mixed post carries links, converted from the share data's own
                        // link list.
                        linkBean = transformLinkBean(data)
                    })
                    .setTopicIds(shareBean.topicIds)
                    .setForumId(shareBean.forumId)
                    .setGameId(shareBean.gameId)
                    .setAppId(shareBean.appId)
                    .share(mysShareCallback)
            }
            is ImagePostBean -> {
                val shareBean = data.mysShareBean

                // Same forum-or-game rule as the mixed post; the picture post sends text and
                // images but no links.
                if(TextUtils.isEmpty(shareBean.forumId) && TextUtils.isEmpty(shareBean.gameId)){
                    return ShareManager.dispatchShareFailure(-2, "mys forumId:${shareBean.forumId} or gameId:${shareBean.gameId} null")
                }
                MysShareAction(activity)
                    .setShareType(MysShareActionBean.ShareType.PIC)
                    .setTitle(shareBean.title)
                    .setContent(MysShareActionBean.ContentBean().apply {
                        text = shareBean.content.text
                        img = shareBean.content.img
                    })
                    .setTopicIds(shareBean.topicIds)
                    .setForumId(shareBean.forumId)
                    .setGameId(shareBean.gameId)
                    .setAppId(shareBean.appId)
                    .share(mysShareCallback)
            }
            is CommentBean -> {
                val shareBean = data.mysShareBean
                // This kind is addressed by postId and skips the forum and game check.
                MysShareAction(activity)
                    .setShareType(MysShareActionBean.ShareType.COMMENT)
                    .setContent(MysShareActionBean.ContentBean().apply {
                        text = shareBean.content.text
                        img = shareBean.content.img
                    })
                    .setPostId(shareBean.postId)
                    .setAppId(shareBean.appId)
                    .share(mysShareCallback)
            }
            is InstantBean -> {
                val shareBean = data.mysShareBean
                // Sends topic ids but no forum, game or post id.
                MysShareAction(activity)
                    .setShareType(MysShareActionBean.ShareType.INSTANT)
                    .setContent(MysShareActionBean.ContentBean().apply {
                        text = shareBean.content.text
                        img = shareBean.content.img
                    })
                    .setTopicIds(shareBean.topicIds)
                    .setAppId(shareBean.appId)
                    .share(mysShareCallback)
            }
            is ForwardBean -> {
                val shareBean = data.mysShareBean
                // Sends text only, no images, and passes both postId and instantId.
                MysShareAction(activity)
                    .setShareType(MysShareActionBean.ShareType.FORWARD)
                    .setContent(MysShareActionBean.ContentBean().apply {
                        text = shareBean.content.text
                    })
                    .setAppId(shareBean.appId)
                    .setPostId(shareBean.postId)
                    .setInstantId(shareBean.instantId)
                    .share(mysShareCallback)
            }
            else ->{
                ShareManager.dispatchShareFailure(-2, "Hyperion share data.mysShareBean class error")
            }
        }
    }

    /**
     * Copies each link's URL and text into a new SDK LinkBean in the same order; when the content
     * or its link list is null the result is an empty list rather than null.
     */
    private fun transformLinkBean(data: ShareData): MutableList<MysShareActionBean.LinkBean> {
        val result = arrayListOf<MysShareActionBean.LinkBean>()
        data.mysShareBean?.content?.let {content ->
            content.linkBean?.forEach{
                result.add(MysShareActionBean.LinkBean().apply {
                    linkUrl = it.linkUrl
                    linkContent = it.linkContent
                })
            }
        }
        return result
    }

    /**
     * One listener instance serves every share from this platform; each status maps to the
     * matching ShareManager dispatch, and SDK error codes become a failure whose message keeps the
     * code.
     */
    var mysShareCallback: MysShareStatusListener = object : MysShareStatusListener {

        override fun onShareStart() {
            ShareManager.dispatchShareStart()
        }

        override fun onShareSuccess() {
            ShareManager.dispatchShareSuccess()
        }

        override fun onShareCancel() {
            ShareManager.dispatchShareCancel()
        }

        override fun onShareError(errorCode: Int) {
            ShareManager.dispatchShareFailure(-2, "mys callback error with code:$errorCode")
        }
    }
}
