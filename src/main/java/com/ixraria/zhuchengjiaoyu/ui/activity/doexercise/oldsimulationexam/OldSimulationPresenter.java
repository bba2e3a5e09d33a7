/*
 * Connects the view to an OldSimulationModel that it creates itself. Each load reads context,
 * subject id and type from the view at call time, so values the view sets beforehand are the ones
 * used. The model's failure goes to showMsg and its list goes to getSubjectSuccess.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.oldsimulationexam;

import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class OldSimulationPresenter implements OldSimulationContract.SimulationPresenter {
    private OldSimulationContract.SimulationView simulationView;
    private OldSimulationContract.SimulationModel simulationModel;

    public OldSimulationPresenter(OldSimulationContract.SimulationView simulationView) {
        this.simulationView = simulationView;
        simulationModel = new OldSimulationModel();
    }

    @Override
    public void getSubjectData(boolean isRefresh) {
        simulationModel.getSubjectData(isRefresh, simulationView.getcontext(), simulationView.getSubjectId(), simulationView.getType(), new OnHttpCallBack<List<OldSimulationBean>>() {
            @Override
            public void onFail(String errorMsg) {
                simulationView.showMsg(errorMsg);
            }

            @Override
            public void onSuccess(List<OldSimulationBean> message) {
                simulationView.getSubjectSuccess(message);
            }
        });

    }
}
