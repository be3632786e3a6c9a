package pdf.control;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * PDFViewControl Interface.
 * <p/>
 * 提供通用的 PDF 操作接口
 */
public interface PdfViewControl {

    // 配置PDFView 对象
    void attachView(PDFView pdfView);

    // 设置当前页
    void setPageIndex(int pageIndex);

    // 重置 PDFView 界面
    void reset();

    // 放大
    void zoomIn();

    // 缩小
    void zoomOut();

    // 设置缩放倍率
    void setZoom(float mPdfZoom);

    // PDF已加载
    boolean isLoaded();

    // 回收
    void recycle();
}
