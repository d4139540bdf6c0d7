/*
 * The class holds no state and no members. Its behaviour is the extension invoke, which passes the
 * link to DeepLinkResolver and wraps the returned string as a success Result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.utils.DeepLinkResolver
import javax.inject.Inject

/**
 * Turns a Firebase dynamic link into the link it stands for; see the invoke operator below.
 */
class ResolveFirebaseDeepLinkUseCase @Inject constructor()

internal suspend operator fun ResolveFirebaseDeepLinkUseCase.invoke(deepLink: String): Result<String> {
    val uri = DeepLinkResolver.resolveFirebaseDynamicLink(deepLink)
    // There is no wrapper here, so resolver exceptions reach the caller.
    return Result.success(uri)
}
