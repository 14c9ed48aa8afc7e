/*
 * Drives ConsumingTask through a subclass that records each hook call in a shared list. The first
 * test checks the order of the hooks: jobPre, then doJob with the input, then jobDone with the
 * output. When doJob throws, jobDone receives the input entity instead. The second test blocks
 * doJob, cancels the task, and checks that doCancel ran, the sleep was interrupted and jobDone
 * never ran.
 */
package com.garteto.app.common.intf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.garteto.app.Screens;
import com.garteto.app.common.entity.InvokeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ConsumingTaskTest {
	/**
	 * Synchronized because doJob adds entries on the background thread while the test thread reads
	 * them.
	 */
	private final List<Object> calls = Collections.synchronizedList(new ArrayList<Object>());
	/**
	 * Released once doJob is inside the blocking branch, so cancel() is called only while the job
	 * is running.
	 */
	private final CountDownLatch jobStarted = new CountDownLatch(1);

	/** doJob answers the entity with returnObject "done", throws for "fail", blocks for "wait". */
	private class Task extends ConsumingTask<InvokeResult> {
		protected void jobPre() {
			calls.add("pre");
		}

		protected InvokeResult doJob(InvokeResult task) {
			calls.add(task);
			if ("fail".equals(task.returnObject)) {
				throw new IllegalStateException("fail");
			}
			if ("wait".equals(task.returnObject)) {
				jobStarted.countDown();
				try {
					// Sleeps long enough that the test passes only if cancellation interrupts the
					// thread, and the interrupt is recorded.
					Thread.sleep(15000);
				} catch (InterruptedException e) {
					calls.add("interrupted");
				}
			}
			InvokeResult out = new InvokeResult();
			out.returnObject = "done";
			return out;
		}

		protected void jobDone(InvokeResult result) {
			calls.add(result.returnObject);
		}

		protected void updateProgress(InvokeResult result) {
		}

		protected void doCancel() {
			calls.add("cancel");
		}
	}

	private Task run(String input) {
		InvokeResult entity = new InvokeResult();
		entity.returnObject = input;
		Task task = new Task();
		task.execute(entity);
		return task;
	}

	@Test
	public void jobsRunInOrderAndAThrowingJobHandsItsInputToJobDone() {
		Task task = run("in");
		Screens.waitFor("jobDone", () -> task.getStatus() == AsyncTask.Status.FINISHED);
		// calls.get(1) is the entity doJob received, and the next line checks that it is the
		// input, so the expected sequence is pre, input, "done".
		assertEquals(List.of("pre", calls.get(1), "done"), calls);
		assertEquals("in", ((InvokeResult) calls.get(1)).returnObject);

		calls.clear();
		Task failing = run("fail");
		Screens.waitFor("jobDone", () -> failing.getStatus() == AsyncTask.Status.FINISHED);
		// The third entry "fail" is the input entity's returnObject, read by jobDone after doJob
		// threw before building any output.
		assertEquals(List.of("pre", calls.get(1), "fail"), calls);
	}

	@Test
	public void cancelRunsDoCancelAndNoJobDone() throws Exception {
		Task task = run("wait");
		jobStarted.await();
		task.cancel();
		Screens.waitFor("the end", () -> task.getStatus() == AsyncTask.Status.FINISHED);
		// isCancelled together with the recorded "interrupted" shows that cancel() interrupted the
		// worker rather than waiting for it.
		assertTrue(task.isCancelled());
		assertTrue(calls.toString(), calls.contains("cancel") && calls.contains("interrupted") && !calls.contains("done"));
	}
}
