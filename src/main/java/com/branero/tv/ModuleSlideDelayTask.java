/*
 * Second pass of ModuleSlideTask, run 500 ms later, that repeats the rotated-layout position using
 * the title module's width as it is at that moment.
 */
package com.branero.tv;

class ModuleSlideDelayTask implements Runnable {
    final ModuleSlideTask owner;

    ModuleSlideDelayTask(ModuleSlideTask module) {
        owner = module;
    }

    public void run() {
        owner.owner.titleModule.setActualPosition(-(owner.owner.titleModule.getModuleChangeWidth()/2 - owner.owner.moduleHeight/2 - owner.owner.moduleMargin), 
        		owner.owner.titleModule.getModuleChangeWidth()/2 - owner.owner.moduleHeight/2 + owner.owner.moduleMargin);	
    }
}
