/*
 * Marker view type for the coupon/voucher screen, adding nothing to MvpView.
 */
package net.midemex.ui.addCouponVoucher

import net.midemex.ui.base.MvpView

interface AddCouponVoucherMvpView: MvpView
