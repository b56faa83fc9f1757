/*
 * Declares the presenter contract for the coupon/voucher screen, adding nothing to MvpPresenter.
 */
package net.midemex.ui.addCouponVoucher

import net.midemex.ui.base.MvpPresenter

interface AddCouponVoucherMvpPresenter<V: AddCouponVoucherMvpView>: MvpPresenter<V>
