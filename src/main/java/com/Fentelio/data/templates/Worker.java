package com.Fentelio.data.templates;

import java.io.Serializable;

/**
 * One rider row as the rider list (287) and the two dispatch screens (281, 241) fill it. The old
 * dispatch screen keeps the code and block flag in code/blockYn, the new one in
 * workerCode/blockedYn.
 */
public class Worker implements Serializable {
	public String code, workerCode, name, phone, info, status;
	public String teamId, teamName, location;
	public String lockTime, orderLimit, baechaAble;
	public String blockYn, blockedYn;
	public String firstCount, secondCount, thirdCount, completeCount, driveCount, progressCount;
}
