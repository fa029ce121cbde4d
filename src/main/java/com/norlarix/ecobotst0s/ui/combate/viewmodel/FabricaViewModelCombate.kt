package com.norlarix.ecobotst0s.ui.combate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norlarix.ecobotst0s.data.network.ServicoApi

/** Fábrica para injetar o serviço de API no ViewModel de combate. */
class FabricaViewModelCombate(private val servicoApi: ServicoApi) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true when a supertype of ViewModelCombate is requested, such as ViewModel itself.
        // It is then served a ViewModelCombate.
        if (modelClass.isAssignableFrom(ViewModelCombate::class.java)) {
            // Injetando a dependência no construtor do ViewModel
            @Suppress("UNCHECKED_CAST") return ViewModelCombate(servicoApi) as T
        }
        // Any other requested class fails here instead of getting a wrongly typed instance.
        throw IllegalArgumentException("Classe ViewModel desconhecida")
    }
}
