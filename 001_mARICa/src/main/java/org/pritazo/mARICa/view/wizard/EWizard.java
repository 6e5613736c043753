package org.pritazo.mARICa.view.wizard;

/**
 * Структура визарда с выбором нужных диалогов
 * 
 */
public enum EWizard {
	SET, SET_AI, SET_NET, SET_AI_NET; 
	
	/**
	 * Возвращает количество диалогов
	 */
	public int getCountDialogs() {
		// One page for plain settings, three with both AI and network, two otherwise.
		if (this == SET) {
			return 1;
		}
		if (this == SET_AI_NET) {
			return 3;
		}
		else {
			return 2;
		}
	}
}
