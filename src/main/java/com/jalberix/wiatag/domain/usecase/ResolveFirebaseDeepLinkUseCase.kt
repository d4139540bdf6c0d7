package com.jalberix.wiatag.domain.usecase

import javax.inject.Inject

/**
 * Turns a Firebase dynamic link into the link it stands for; see the invoke operator in
 * ResolveFirebaseDeepLinkUseCaseInvoke2.kt.
 */
class ResolveFirebaseDeepLinkUseCase @Inject constructor()
