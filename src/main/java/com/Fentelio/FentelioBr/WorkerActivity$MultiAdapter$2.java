package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.view.View;

import com.Fentelio.data.templates.Worker;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

// 기사 전화 버튼 처리
class WorkerActivity$MultiAdapter$2 implements View.OnClickListener {
  public final WorkerActivity.MultiAdapter adapter;
  public final Worker worker;

  public WorkerActivity$MultiAdapter$2(WorkerActivity.MultiAdapter paramMultiAdapter, Worker paramWorker) {
    adapter = paramMultiAdapter;
    worker = paramWorker;
  }
  
  @Override
  public final void onClick(View v) {
    // A worker with no phone number gets an alert instead of a call. Otherwise ModelUtil.callPhone
    // dials the stored number.
    if (Util.isEmpty(worker.phone)) {
      Intent intent = new Intent(adapter.getActivity().currentActivity, AlertActivity.class);
      intent.putExtra("requestCode", 1);
      intent.putExtra("message", "전화번호가 없습니다.");
      adapter.getActivity().startActivity(intent);
      return;
    }
    ModelUtil.callPhone(adapter.getActivity().currentActivity, worker.phone);
  }
}
