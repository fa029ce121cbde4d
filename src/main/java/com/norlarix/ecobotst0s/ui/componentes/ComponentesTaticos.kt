/*
 * Provides shared Compose building blocks for screens: a full-screen backdrop, a full-width
 * button, a translucent bordered panel and a centered top bar. FundoCyberpunk is the outer layer.
 * It draws an image, then a dark overlay, then the caller's content, so anything passed in sits
 * above both. The other three take caller text or content and apply fixed shapes and the theme
 * colors cianoNeon and pretoAbsoluto. None of them holds state, so each redraws purely from its
 * parameters.
 */
package com.norlarix.ecobotst0s.ui.componentes

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.pretoAbsoluto

/**
 * Content runs in BoxScope, so callers can place children with align relative to the whole screen.
 */
@Composable
fun FundoCyberpunk(content: @Composable BoxScope.() -> Unit) {
    // Box stacks its children in declaration order, so moving content() above the image or the
    // overlay would hide it. TopStart puts children that set no alignment in the top-left corner.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 1. Imagem de fundo
        Image(
            painter = painterResource(id = R.drawable.fundo_login),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // 2. Camada de escurecimento leve para contrastar com o texto
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pretoAbsoluto.copy(alpha = 0.6f))
        )

        // O conteúdo das telas entra aqui
        content()
    }
}

/**
 * The caller's modifier is applied first, and the fixed full width and 56dp height are chained
 * after it.
 */
@Composable
fun BotaoTatico(
    texto: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    habilitado: Boolean = true,
    corContainer: Color = cianoNeon,
    textoCor: Color = pretoAbsoluto
) {
    // When habilitado is false, the button ignores clicks and uses a half-transparent gray
    // container with white text instead of corContainer and textoCor.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
        enabled = habilitado,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = corContainer,
            contentColor = textoCor,
            disabledContainerColor = Color.Gray.copy(alpha = 0.5f),
            disabledContentColor = Color.White
        )
    ) {
        // The label is uppercased at render time, so callers pass normal-case text. For example,
        // "entrar" shows as ENTRAR.
        Text(
            text = texto.uppercase(),
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.sp
        )
    }
}

@Composable
fun PainelTatico(
    modifier: Modifier = Modifier,
    corBorda: Color = cianoNeon.copy(alpha = 0.3f),
    conteudo: @Composable ColumnScope.() -> Unit
) {
    // The container is near-black at 80% opacity, so a backdrop drawn behind the panel shows
    // faintly through it.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFF1A1A1A).copy(alpha = 0.8f)
        ),
        border = BorderStroke(1.dp, corBorda)
    ) {
        // conteudo is passed straight to Column, so its children stack from the top,
        // start-aligned, inset 16dp from the card edge.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = conteudo
        )
    }
}

/**
 * If aoVoltar is null, the back button is left out entirely. If it is set, the callback runs when
 * the button is tapped.
 */
@Composable
fun TopAppBarTatica(titulo: String, aoVoltar: (() -> Unit)? = null) {
    // The transparent container lets the screen backdrop show behind the bar. The title Text sets
    // its own color, and that explicit color is what it uses.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = titulo.uppercase(),
                color = cianoNeon,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp,
                style = MaterialTheme.typography.titleLarge
            )
        },
        navigationIcon = {
            if (aoVoltar != null) {
                // The null check smart-casts aoVoltar, so it can be passed as a non-null onClick.
                IconButton(onClick = aoVoltar) {
                    // The "Voltar" description is what accessibility services announce for this
                    // icon-only button.
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Filled.ArrowBack,
                        contentDescription = "Voltar",
                        tint = cianoNeon
                    )
                }
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent,
            titleContentColor = cianoNeon
        )
    )
}
