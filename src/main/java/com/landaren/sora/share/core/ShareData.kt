package com.landaren.sora.share.core

/** What a share carries; each platform reads the fields of its share types. */
data class ShareData(
    val img: ImageEntity? = null,
    val images: List<ImageEntity>? = null,
    val link: String = "",
    val content: String = "",
    val title: String = "",
    val autoDegrade: Boolean = false,
    val biliShareAction: BiliShareAction? = null,
    val mysShareBean: MysShareBean? = null
)

/** A Bilibili share; BiliSharePlatform handles the MIX kind, a dynamic. */
abstract class BiliShareAction(val shareType: BiliShareType, var shareText: String? = null) {
    enum class BiliShareType { MIX }
}

/** A dynamic: text plus local image paths, under an optional topic. */
class DynamicAction(var imgList: List<String> = emptyList(), var topic: String? = null) :
    BiliShareAction(BiliShareType.MIX)

/** A community-app share; the subclass picks the kind of post. */
open class MysShareBean(var content: MysContent = MysContent(), var appId: String? = null)

class MysContent(var text: String? = null, var img: List<String>? = null, var linkBean: List<MysLink>? = null)

class MysLink(var linkUrl: String? = null, var linkContent: String? = null)

class MixPostBean(
    var title: String? = null,
    var topicIds: List<String>? = null,
    var forumId: String? = null,
    var gameId: String? = null
) : MysShareBean()

class ImagePostBean(
    var title: String? = null,
    var topicIds: List<String>? = null,
    var forumId: String? = null,
    var gameId: String? = null
) : MysShareBean()

class CommentBean(var postId: String? = null) : MysShareBean()

class InstantBean(var topicIds: List<String>? = null) : MysShareBean()

class ForwardBean(var postId: String? = null, var instantId: String? = null) : MysShareBean()
