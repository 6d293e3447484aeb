/*
 * Finds the annotated methods of the application class by reflection, wraps each with its
 * annotation in a MethodExecutable, and registers them all with one ExecutableRunner, then starts
 * them with a single runAll call.
 */
package com.evdanix.privacyguide.initcaller

import android.app.Application
import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.Method

/**
 * Runs the application's methods marked [InitMethod] (no parameters, or the application as the one
 * parameter) by priority, the asynchronous ones on one background thread.
 */
class DefaultInitCaller : InitCaller {

    override fun call(application: Application) {
        val runner = ExecutableRunner()
        // declaredMethods covers only methods declared on the application's own runtime class, not
        // inherited ones, and their order is not fixed.
        for (method in application.javaClass.declaredMethods) {
            val mark = method.getAnnotation(InitMethod::class.java) ?: continue
            runner.register(MethodExecutable(application, method, mark))
        }
        runner.runAll()
    }

    private class MethodExecutable(
        private val application: Application,
        private val method: Method,
        private val mark: InitMethod
    ) : AsyncExecutable, PriorityExecutable {

        override fun isAsync(): () -> Boolean = { mark.isAsync }

        override fun priority(): () -> Int = { mark.priority }

        override fun execute() {
            // Lets private annotated methods be invoked.
            method.isAccessible = true
            if (method.parameterTypes.isEmpty()) {
                method.invoke(application)
            } else {
                // Any method with parameters receives the application as its one argument.
                method.invoke(application, application)
            }
        }
    }
}
