/*
 * Loads a book's travel metadata for a TravelPreview view and sends the last read page number to
 * the server. getTravelMeta takes the returned top-level entries, flattens each one's nested
 * children into a single depth-first list, and hands the result to the view on the main thread,
 * reporting failures through onReqError. submitTravelBookPageNo sends a page number and only logs
 * the outcome.
 */
package com.norbetra.play.view.travel.travel_preview;

import android.util.Log;

import com.norbetra.play.base.BaseModel;
import com.norbetra.play.base.BasePresenter;
import com.norbetra.play.model.bean.TravelMeta;
import com.norbetra.play.model.remote.TravelPreviewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class TravelPreviewPresenter extends BasePresenter<TravelPreview> {

    /**
     * The view that receives results; set once in the constructor.
     */
    private TravelPreview mView;

    TravelPreviewPresenter(TravelPreview view) {
        this.mView = view;
    }

    void getTravelMeta(int bookId, String pgInd, int pgLen, String lcid) {
        // Held by the presenter, so leaving the screen disposes it.
        addDisposable(TravelPreviewFactory.getTravelMeta(bookId, pgInd, pgLen, lcid)
                .map(new Function<BaseModel<TravelMeta>, List<TravelMeta.ListBean>>() {
                    @Override
                    public List<TravelMeta.ListBean> apply(BaseModel<TravelMeta> travelMetaBaseModel) {
                        List<TravelMeta.ListBean> listBeans = travelMetaBaseModel.getData().getList();
                        if (listBeans != null && listBeans.size() != 0) {
                            // Example: top entry A with children B (which has child C) and D ends
                            // up with childnode [B, C, D]; B keeps its own [C], since only the
                            // top-level entries have their lists replaced.
                            ArrayList<TravelMeta.ListBean> copyList = new ArrayList<>(listBeans.size());
                            for (int i = 0; i < listBeans.size(); i++) {
                                // A fresh list per entry, so the children of one entry never mix
                                // with another's.
                                ArrayList<TravelMeta.ListBean> destList = new ArrayList<>();
                                TravelMeta.ListBean listBean = listBeans.get(i);
                                TravelPreviewPresenter.this.getChildNodeList(listBean.getChildnode(), destList);
                                listBean.setChildnode(destList);
                                copyList.add(listBean);
                            }
                            return copyList;
                        } else {
                            // An empty list reaches onNext unchanged; a null one does not, since
                            // RxJava 2 rejects a null from map and routes it to onError instead.
                            return listBeans;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()),
                new DisposableObserver<List<TravelMeta.ListBean>>() {

                    @Override
                    public void onNext(List<TravelMeta.ListBean> listBeans) {
                        // Runs on the main thread because of the observeOn above, so the view may
                        // touch its widgets.
                        mView.getTravelMeta(listBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including one thrown while flattening, reaches the view as
                        // the same fixed error codes.
                        mView.onReqError(0, 1001);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // flattens the nested child nodes into destList, depth first
    private void getChildNodeList(List<TravelMeta.ListBean> listBeans, ArrayList<TravelMeta.ListBean> destList) {
        // Null or empty lists end the recursion; a null entry inside a list is skipped along with
        // any children it might have.
        if (listBeans == null || listBeans.size() == 0) {
            return;
        }
        TravelMeta.ListBean listBean;
        List<TravelMeta.ListBean> childnode;
        for (int i = 0; i < listBeans.size(); i++) {
            listBean = listBeans.get(i);
            if (listBean != null) {
                // Each parent is added before its children, giving a depth-first pre-order.
                destList.add(listBean);
                childnode = listBean.getChildnode();
                if (childnode != null && childnode.size() != 0) {
                    this.getChildNodeList(childnode, destList);
                }
            }
        }
    }

    void submitTravelBookPageNo(int bookId, int pageNo) {
        // The id is sent as a string; results reach only the log, on an io thread, and nothing is
        // passed to the view.
        TravelPreviewFactory.submitTravelLastPageNo(bookId + "", pageNo)
                .observeOn(Schedulers.io())
                .subscribe(new DisposableObserver<BaseModel>() {

                    @Override
                    public void onNext(BaseModel baseModel) {
                        Log.d("submit", "onNext: >>> submitTravelLastPageNo ...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("submit", "onError: >>> submitTravelLastPageNo ...");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
