/*
 * Common base for Observable stages that keep the element type unchanged.
 */
package com.belridex.companion.data.manager.common

import io.reactivex.ObservableTransformer

abstract class Transformer<T : Any?> : ObservableTransformer<T, T>
