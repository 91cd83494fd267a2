/*
 * Description, title, price and goods image list for a QR code share, all strings.
 */
package com.cyroza.ecmall.core.wap.plugins.bean.title.share;

import java.util.List;

public class QrCodeInfo {
    public String QRCodeDescription;
    public String QRCodeTitle;
    public String QRCodePrice;
    public List<String> QRCodearrGoodsImages;
}
