package com.Fentelio.FentelioBr;

import android.widget.CompoundButton;

// 목록 항목의 체크 상태 저장
class WorkerActivity$MultiAdapter$1 implements CompoundButton.OnCheckedChangeListener {
  public final WorkerActivity.MultiAdapter adapter;
  public final int position;

  public WorkerActivity$MultiAdapter$1(WorkerActivity.MultiAdapter paramMultiAdapter, int paramInt) {
    adapter = paramMultiAdapter;
    position = paramInt;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    adapter.checked.set(position, Boolean.valueOf(isChecked));
  }
}
